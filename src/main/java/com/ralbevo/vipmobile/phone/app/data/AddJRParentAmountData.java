/*
 * Holds amount figures for a JR user, along with consultant and course identifiers, through plain
 * getter and setter pairs. Setters assign values without any checks, and unset numbers stay 0
 * while unset strings stay null. The private fields use capitalized names, and all except
 * TransInsideAmount are declared after the accessors, which Java allows.
 */
package com.ralbevo.vipmobile.phone.app.data;

/**
 * 给jr用户的分成金额数据
 */
public class AddJRParentAmountData {

    /**
     * Every amount here is an int, so no fractional values can be stored, and negative values are
     * not rejected.
     */
    private int TransInsideAmount;

    public int getTransInsideAmount() {
        return TransInsideAmount;
    }

    public void setTransInsideAmount(int transInsideAmount) {
        TransInsideAmount = transInsideAmount;
    }

    public int getTransOutSideAmount() {
        return TransOutSideAmount;
    }

    public void setTransOutSideAmount(int transOutSideAmount) {
        TransOutSideAmount = transOutSideAmount;
    }

    public int getShareAmount() {
        return ShareAmount;
    }

    public void setShareAmount(int shareAmount) {
        ShareAmount = shareAmount;
    }

    public int getSecondShareAmount() {
        return SecondShareAmount;
    }

    public void setSecondShareAmount(int secondShareAmount) {
        SecondShareAmount = secondShareAmount;
    }

    public int getSharePageAmount() {
        return SharePageAmount;
    }

    public void setSharePageAmount(int sharePageAmount) {
        SharePageAmount = sharePageAmount;
    }

    public int getConsultantID() {
        return ConsultantID;
    }

    public void setConsultantID(int consultantID) {
        ConsultantID = consultantID;
    }

    public String getConsultantName() {
        return ConsultantName;
    }

    public void setConsultantName(String consultantName) {
        ConsultantName = consultantName;
    }

    public int getConsultantShareAmount() {
        return ConsultantShareAmount;
    }

    public void setConsultantShareAmount(int consultantShareAmount) {
        ConsultantShareAmount = consultantShareAmount;
    }

    public int getCourseShareAmount() {
        return CourseShareAmount;
    }

    public void setCourseShareAmount(int courseShareAmount) {
        CourseShareAmount = courseShareAmount;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }


    /**
     * The remaining backing fields for the accessors above. Renaming any of them means updating
     * its getter and setter together.
     */
    private int TransOutSideAmount;
    private int ShareAmount;
    private int SecondShareAmount;
    private int SharePageAmount;
    private int ConsultantID;
    private String ConsultantName;
    private int ConsultantShareAmount;
    private int CourseShareAmount;
    /**
     * CourseID is a String while ConsultantID is an int, so the two identifiers are not
     * interchangeable.
     */
    private String CourseID;
    private String CourseName;
}
