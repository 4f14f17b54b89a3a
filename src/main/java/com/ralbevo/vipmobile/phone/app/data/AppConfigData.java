/*
 * Holds one configuration reply in memory. An outer envelope carries a result code, a message and
 * an int timestamp around a nested bean of settings. JsonResultBean keeps each setting as a String
 * (page addresses, share texts, icons, server hosts) and returns it unchanged. The exception is
 * the on/off flags, whose getters turn the text into a boolean by comparing it with exactly "1".
 * Several accessor names differ from the fields they touch: getJsonResult/setJsonResult use Data,
 * and getStatus/setStatus use Code. No method checks or copies its argument, so whatever is set,
 * null included, is what the getters hand back.
 */
package com.ralbevo.vipmobile.phone.app.data;

/**
 * A plain mutable holder with only the implicit no-arg constructor. Its int fields start at 0 and
 * its reference fields start at null until a setter assigns them.
 */
public class AppConfigData {

    /**
     * Reached only through getJsonResult and setJsonResult, never under its own name. It is null
     * until setJsonResult stores a bean, so any chain like getJsonResult().getH5Host() needs a
     * null check first.
     */
    private JsonResultBean Data;
    /**
     * Exposed as getStatus/setStatus. Because it defaults to 0, a code that was never set cannot
     * be told apart from a stored 0.
     */
    private int      Code;
    private String   Message;
    /**
     * A 32-bit int, so the largest value it can hold is 2147483647. Like Code, it reads 0 until
     * set.
     */
    private int      TimeStamp;

    /**
     * Returns the stored reference itself, so changes made through it are visible to every holder
     * of this AppConfigData.
     */
    public JsonResultBean getJsonResult() {
        return Data;
    }

    public void setJsonResult(JsonResultBean JsonResult) {
        this.Data = JsonResult;
    }

    public int getStatus() {
        return Code;
    }

    public void setStatus(int Status) {
        this.Code = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(int TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    /**
     * Static, so it can be built without an outer instance. Fields are declared in no fixed order,
     * and some appear after the methods that use them. That is legal because a field is visible
     * across the whole class body.
     */
    public static class JsonResultBean {

        private String LandingPage;
        private String ActivityPage;
        private String H5BookAddress;
        private String H5OxfordTimeTable;

        /**
         * Writes isShowScore, which is declared further down the class. Unlike the other show
         * flags, its getter returns the raw text rather than a boolean.
         */
        public void setIsShowScore(String isShowScore) {
            this.isShowScore = isShowScore;
        }

        /**
         * No "1" test here. Callers receive null, "1", "0" or any other text exactly as it was
         * stored.
         */
        public String getIsShowScore() {
            return isShowScore;
        }

        private String MemberCenterEnable;
        private String MemberCenter;
        private String TOUAddress;
        private String SharePicUrl;
        /**
         * Public and without accessors, so code reads and writes it directly. It is 0 until
         * assigned.
         */
        public int _id;
        private String PreferenceSetting;
        private String IsShowHomework;
        private String IsShowRecommend;
        private String LearnReportAddress;
        private String LearnReportShareAddress;
        private String LearnReportShareIcon;
        private String LearnReportDesc;

        private String CourseConsulting;
        private String FocusConsulant;
        private String FreeCourseList;
        private String FreeCourseDetail;
        private String RegisterH5Url;
        private String ScreenshotsToShareContent;
        private String ScreenshotsToShareUrl;
        private String ForgetH5Url;
        private String PersonalInfoPage;
        private String PersonalSettingSwitch;
        /**
         * Read back as raw text by getCheckCirculationPlan; it is not converted to a boolean.
         */
        private String checkCirculationPlan;
        private String MathGameEnable;

        private String H5AnnualReport;
        private String AnnualReportTitle;
        private String GetActivityType;



        /**
         * The BookingTeller and PhoneBind values are three independent strings with a plain getter
         * and setter each.
         */
        private String BookingTellerShareH5;
        private String BookingTellerShareImg;
        private String PhoneBindH5;
        private String OxfRevShareH5Url;
        private String OxfRevShareIcon;
        private String OxfRevH5Url;
        private String OxfRevShareTitle;
        private String OxfRevShareContent;

        /**
         * The OxfRev, OxfPre and OxfIn groups each hold the same five values: share H5 URL, share
         * icon, H5 URL, share title and share content.
         */
        private String OxfPreShareH5Url;
        private String OxfPreShareIcon;
        private String OxfPreH5Url;
        private String OxfPreShareTitle;
        private String OxfPreShareContent;

        private String OxfInShareH5Url;
        private String OxfInShareIcon;
        private String OxfInH5Url;
        private String OxfInShareTitle;
        private String OxfInShareContent;


        /**
         * Both fields are stored as text but read through boolean getters that return true only
         * for "1".
         */
        private String isShowWords;
        private String isShowLearningIdol;

        public void setMemberCenterEnable(String memberCenterEnable) {
            MemberCenterEnable = memberCenterEnable;
        }

        /**
         * Returns the raw text, unlike getMathGameEnable, which applies the "1" test. Callers must
         * interpret this value themselves.
         */
        public String getMemberCenterEnable() {
            return MemberCenterEnable;
        }

        public void setMemberCenter(String memberCenter) {
            MemberCenter = memberCenter;
        }

        public String getMemberCenter() {
            return MemberCenter;
        }


        /**
         * Held separately from the isH5ConsultantEva flag. Nothing here ties them together, so the
         * flag may read true while this URL is null.
         */
        private String H5ConsultantEvaURL;

        public void setH5ConsultantEvaURL(String h5ConsultantEvaURL) {
            H5ConsultantEvaURL = h5ConsultantEvaURL;
        }

        public String getH5ConsultantEvaURL() {
            return H5ConsultantEvaURL;
        }

        private String isH5ConsultantEva;

        public void setIsH5ConsultantEva(String isH5ConsultantEva) {
            this.isH5ConsultantEva = isH5ConsultantEva;
        }

        /**
         * The literal is the receiver, so a null field gives false instead of throwing. For
         * example, "1" gives true, while null, "", "0", "true" and " 1" all give false.
         */
        public boolean getIsH5ConsultantEva() {
            return "1".equals(isH5ConsultantEva);
        }

        private String isShowScore;
        public String getSJSessionHost() {
            return SJSessionHost;
        }

        public void setSJSessionHost(String SJSessionHost) {
            this.SJSessionHost = SJSessionHost;
        }

        /**
         * Declared after its getter and setter; the position has no effect on how they work.
         */
        private String SJSessionHost;

        public String getASSessionHost() {
            return ASSessionHost;
        }

        public void setASSessionHost(String ASSessionHost) {
            this.ASSessionHost = ASSessionHost;
        }

        /**
         * Like SJSessionHost, a bare string with no default, so it is null until setASSessionHost
         * is called.
         */
        private String ASSessionHost;


        /**
         * Same exact "1" comparison as the other flags. setIsShowWords("1") makes this true, and
         * setIsShowWords("yes") makes it false.
         */
        public boolean getIsShowWords() {
            return "1".equals(isShowWords);
        }

        public void setIsShowWords(String isShowWords) {
            this.isShowWords = isShowWords;
        }
        /**
         * Another "1" test. A null isShowLearningIdol reads as false, so an unset flag and an
         * explicit "0" look the same to callers.
         */
        public boolean getIsShowLearningIdol() {
            return "1".equals(isShowLearningIdol);
        }

        public void setIsShowLearningIdol(String isShowLearningIdol) {
            this.isShowLearningIdol = isShowLearningIdol;
        }
        /**
         * Lower-case h5Host is a separate field from every H5-prefixed address in this bean.
         * Setting one never fills another.
         */
        private String h5Host;

        public String getH5Host() {
            return h5Host;
        }

        public void setH5Host(String h5Host) {
            this.h5Host = h5Host;
        }

        private String mode;

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }


        /**
         * Starts as "0" instead of null, so getUpgradeState returns "0" on a bean whose setter was
         * never called. setUpgradeState(null) still replaces it with null.
         */
        private String upgradeState = "0";

        public String getUpgradeState() {
            return upgradeState;
        }

        public void setUpgradeState(String upgradeState) {
            this.upgradeState = upgradeState;
        }

        private String isShowMgm;

        /**
         * equals compares whole strings. With isShowMgm = "1" this returns true, but "01" or "1 "
         * returns false.
         */
        public boolean getIsShowMgm() {
            return "1".equals(isShowMgm);
        }

        public void setIsShowMgm(String isShowMgm) {
            this.isShowMgm = isShowMgm;
        }

        /**
         * No default, unlike upgradeState, so a bean can report a state with a null upgradeURL.
         */
        private String upgradeURL;

        public String getUpgradeURL() {
            return upgradeURL;
        }

        public void setUpgradeURL(String upgradeURL) {
            this.upgradeURL = upgradeURL;
        }

        /**
         * Paired by name with H5EvaluationURL, but the two are set independently. A true flag does
         * not guarantee a non-null address.
         */
        private String isH5Evaluation ;
        public boolean getIsH5Evaluation() {
            return "1".equals(isH5Evaluation);
        }

        public void setIsH5Evaluation(String isH5Evaluation) {
            this.isH5Evaluation = isH5Evaluation;
        }

        public String getH5EvaluationURL() {
            return H5EvaluationURL;
        }

        public void setH5EvaluationURL(String h5EvaluationURL) {
            H5EvaluationURL = h5EvaluationURL;
        }

        private String H5EvaluationURL ;
        /**
         * Returned exactly as stored, with no trimming or validation.
         */
        private String APIToken;

        public String getAPIToken() {
            return APIToken;
        }

        public void setAPIToken(String APIToken) {
            this.APIToken = APIToken;
        }

        /**
         * The five server fields (cagliari, manarola, milano, console, logService) each have a
         * plain getter and setter and no default. Each stays null until set.
         */
        private String cagliariServer;

        public String getCagliariServer() {
            return cagliariServer;
        }

        public void setCagliariServer(String cagliariServer) {
            this.cagliariServer = cagliariServer;
        }

        private String manarolaServer;

        public String getManarolaServer() {
            return manarolaServer;
        }

        public void setManarolaServer(String manarolaServer) {
            this.manarolaServer = manarolaServer;
        }


        private String milanoServer;

        public String getMilanoServer() {
            return milanoServer;
        }

        public void setMilanoServer(String milanoServer) {
            this.milanoServer = milanoServer;
        }

        /**
         * Same pattern as the other server fields: the setter stores the argument as given, null
         * included.
         */
        private String consoleServer;

        public String getConsoleServer() {
            return consoleServer;
        }

        public void setConsoleServer(String consoleServer) {
            this.consoleServer = consoleServer;
        }

        private String logServiceServer;

        public String getLogServiceServer() {
            return logServiceServer;
        }

        public void setLogServiceServer(String logServiceServer) {
            this.logServiceServer = logServiceServer;
        }

        /**
         * Returns a boolean even though the setter takes a String. It is true only for the exact
         * text "1".
         */
        public boolean getMathGameEnable() {
            return "1".equals(MathGameEnable);
        }

        public void setMathGameEnable(String mathGameEnable) {
            MathGameEnable = mathGameEnable;
        }

        /**
         * The H5BookAddress and H5OxfordTimeTable getters and setters are interleaved. Their order
         * has no effect; each touches only its own field.
         */
        public String getH5BookAddress() {
            return H5BookAddress;
        }

        public String getH5OxfordTimeTable() {
            return H5OxfordTimeTable;
        }

        public void setH5OxfordTimeTable(String h5OxfordTimeTable) {
            H5OxfordTimeTable = h5OxfordTimeTable;
        }

        public void setH5BookAddress(String h5BookAddress) {
            H5BookAddress = h5BookAddress;
        }

        public String getActivityPage() {
            return ActivityPage;
        }

        public void setActivityPage(String activityPage) {
            this.ActivityPage = activityPage;
        }

        /**
         * The setter below assigns through this. because its parameter has the same name as the
         * field.
         */
        public String getLandingPage() {
            return LandingPage;
        }

        public void setLandingPage(String LandingPage) {
            this.LandingPage = LandingPage;
        }

        public String getSharePicUrl() {
            return SharePicUrl;
        }

        public void setSharePicUrl(String SharePicUrl) {
            this.SharePicUrl = SharePicUrl;
        }

        /**
         * Stored and returned as raw text, with no flag conversion.
         */
        public void setPreferenceSetting(String PreferenceSetting) {
            this.PreferenceSetting = PreferenceSetting;
        }

        public String getPreferenceSetting() {
            return PreferenceSetting;
        }

        public void setIsShowHomework(String IsShowHomework) {
            this.IsShowHomework = IsShowHomework;
        }

        /**
         * setIsShowHomework("1") makes this true; setIsShowHomework("Y") or null makes it false.
         */
        public boolean getIsShowHomework() {
            return "1".equals(IsShowHomework);
        }

        /**
         * Same rule as getIsShowHomework, applied to IsShowRecommend.
         */
        public boolean getIsShowRecommend() {
            return "1".equals(IsShowRecommend);
        }

        public void setIsShowRecommend(String IsShowRecommend) {
            this.IsShowRecommend = IsShowRecommend;
        }

        /**
         * The four LearnReport values are stored separately, and no method derives one from
         * another. A share address and a share icon must each be set on their own.
         */
        public String getLearnReportAddress() {
            return LearnReportAddress;
        }

        public void setLearnReportAddress(String LearnReportAddress) {
            this.LearnReportAddress = LearnReportAddress;
        }

        public String getLearnReportShareAddress() {
            return LearnReportShareAddress;
        }

        public void setLearnReportShareAddress(String LearnReportShareAddress) {
            this.LearnReportShareAddress = LearnReportShareAddress;
        }

        public String getLearnReportShareIcon() {
            return LearnReportShareIcon;
        }

        public void setLearnReportShareIcon(String LearnReportShareIcon) {
            this.LearnReportShareIcon = LearnReportShareIcon;
        }

        public String getLearnReportDesc() {
            return LearnReportDesc;
        }

        public void setLearnReportDesc(String LearnReportDesc) {
            this.LearnReportDesc = LearnReportDesc;
        }

        /**
         * Plain pass-through of TOUAddress.
         */
        public String getTOUAddress() {
            return TOUAddress;
        }

        public void setTOUAddress(String TOUAddress) {
            this.TOUAddress = TOUAddress;
        }


        /**
         * The consulting and free-course accessors are independent pass-throughs with no defaults.
         */
        public String getCourseConsulting() {
            return CourseConsulting;
        }

        public void setCourseConsulting(String courseConsulting) {
            CourseConsulting = courseConsulting;
        }

        /**
         * FocusConsulant is spelled the same way in the field and the accessor names. Renaming
         * either side changes the method names callers depend on.
         */
        public String getFocusConsulant() {
            return FocusConsulant;
        }

        public void setFocusConsulant(String focusConsulant) {
            FocusConsulant = focusConsulant;
        }

        public String getFreeCourseList() {
            return FreeCourseList;
        }

        public void setFreeCourseList(String freeCourseList) {
            FreeCourseList = freeCourseList;
        }

        public String getFreeCourseDetail() {
            return FreeCourseDetail;
        }

        public void setFreeCourseDetail(String freeCourseDetail) {
            FreeCourseDetail = freeCourseDetail;
        }

        /**
         * RegisterH5Url and ForgetH5Url are separate fields. Setting one never fills the other.
         */
        public String getRegisterH5Url() {
            return RegisterH5Url;
        }

        public void setRegisterH5Url(String registerH5Url) {
            RegisterH5Url = registerH5Url;
        }

        /**
         * The screenshot-sharing content and URL are stored independently, so either may be null
         * while the other is set.
         */
        public String getScreenshotsToShareContent() {
            return ScreenshotsToShareContent;
        }

        public void setScreenshotsToShareContent(String screenshotsToShareContent) {
            ScreenshotsToShareContent = screenshotsToShareContent;
        }

        public String getScreenshotsToShareUrl() {
            return ScreenshotsToShareUrl;
        }

        public void setScreenshotsToShareUrl(String screenshotsToShareUrl) {
            ScreenshotsToShareUrl = screenshotsToShareUrl;
        }

        public String getForgetH5Url() {
            return ForgetH5Url;
        }

        public void setForgetH5Url(String forgetH5Url) {
            ForgetH5Url = forgetH5Url;
        }

        public String getPersonalInfoPage() {
            return PersonalInfoPage;
        }

        public void setPersonalInfoPage(String personalInfoPage) {
            PersonalInfoPage = personalInfoPage;
        }

        /**
         * Returned as raw text and not converted to a boolean.
         */
        public String getCheckCirculationPlan() {
            return checkCirculationPlan;
        }

        public void setCheckCirculationPlan(String checkCirculationPlan) {
            this.checkCirculationPlan = checkCirculationPlan;
        }

        /**
         * Returned as raw text with no "1" test, unlike the boolean flag getters, so callers must
         * compare it themselves.
         */
        public String getPersonalSettingSwitch() {
            return PersonalSettingSwitch;
        }

        public void setPersonalSettingSwitch(String personalSettingSwitch) {
            PersonalSettingSwitch = personalSettingSwitch;
        }

        /**
         * H5AnnualReport and AnnualReportTitle are stored apart. A title may exist while the
         * address is null.
         */
        public String getH5AnnualReport() {
            return H5AnnualReport;
        }

        public void setH5AnnualReport(String h5AnnualReport) {
            H5AnnualReport = h5AnnualReport;
        }

        public String getAnnualReportTitle() {
            return AnnualReportTitle;
        }

        public void setAnnualReportTitle(String annualReportTitle) {
            AnnualReportTitle = annualReportTitle;
        }

        /**
         * The doubled "Get" comes from the field name GetActivityType with the usual get prefix
         * added.
         */
        public String getGetActivityType() {
            return GetActivityType;
        }

        public void setGetActivityType(String getActivityType) {
            GetActivityType = getActivityType;
        }

        public String getBookingTellerShareH5() {
            return BookingTellerShareH5;
        }

        public void setBookingTellerShareH5(String bookingTellerShareH5) {
            BookingTellerShareH5 = bookingTellerShareH5;
        }

        public String getBookingTellerShareImg() {
            return BookingTellerShareImg;
        }

        public void setBookingTellerShareImg(String bookingTellerShareImg) {
            BookingTellerShareImg = bookingTellerShareImg;
        }

        public String getPhoneBindH5() {
            return PhoneBindH5;
        }

        public void setPhoneBindH5(String phoneBindH5) {
            PhoneBindH5 = phoneBindH5;
        }

        /**
         * Start of the OxfRev group. Its five values are stored on their own, so filling this
         * group leaves the OxfPre and OxfIn groups null.
         */
        public String getOxfRevShareH5Url() {
            return OxfRevShareH5Url;
        }

        public void setOxfRevShareH5Url(String oxfRevShareH5Url) {
            OxfRevShareH5Url = oxfRevShareH5Url;
        }

        public String getOxfRevShareIcon() {
            return OxfRevShareIcon;
        }

        public void setOxfRevShareIcon(String oxfRevShareIcon) {
            OxfRevShareIcon = oxfRevShareIcon;
        }

        public String getOxfRevH5Url() {
            return OxfRevH5Url;
        }

        public void setOxfRevH5Url(String oxfRevH5Url) {
            OxfRevH5Url = oxfRevH5Url;
        }

        public String getOxfRevShareTitle() {
            return OxfRevShareTitle;
        }

        public void setOxfRevShareTitle(String oxfRevShareTitle) {
            OxfRevShareTitle = oxfRevShareTitle;
        }

        public String getOxfRevShareContent() {
            return OxfRevShareContent;
        }

        public void setOxfRevShareContent(String oxfRevShareContent) {
            OxfRevShareContent = oxfRevShareContent;
        }

        /**
         * Start of the OxfPre group, with the same five-value layout and the same independence
         * from the other two groups.
         */
        public String getOxfPreShareH5Url() {
            return OxfPreShareH5Url;
        }

        public void setOxfPreShareH5Url(String oxfPreShareH5Url) {
            OxfPreShareH5Url = oxfPreShareH5Url;
        }

        public String getOxfPreShareIcon() {
            return OxfPreShareIcon;
        }

        public void setOxfPreShareIcon(String oxfPreShareIcon) {
            OxfPreShareIcon = oxfPreShareIcon;
        }

        public String getOxfPreH5Url() {
            return OxfPreH5Url;
        }

        public void setOxfPreH5Url(String oxfPreH5Url) {
            OxfPreH5Url = oxfPreH5Url;
        }

        public String getOxfPreShareTitle() {
            return OxfPreShareTitle;
        }

        public void setOxfPreShareTitle(String oxfPreShareTitle) {
            OxfPreShareTitle = oxfPreShareTitle;
        }

        public String getOxfPreShareContent() {
            return OxfPreShareContent;
        }

        public void setOxfPreShareContent(String oxfPreShareContent) {
            OxfPreShareContent = oxfPreShareContent;
        }

        /**
         * Start of the OxfIn group. It has its own five fields, untouched by the OxfRev and OxfPre
         * setters.
         */
        public String getOxfInShareH5Url() {
            return OxfInShareH5Url;
        }

        public void setOxfInShareH5Url(String oxfInShareH5Url) {
            OxfInShareH5Url = oxfInShareH5Url;
        }

        public String getOxfInShareIcon() {
            return OxfInShareIcon;
        }

        public void setOxfInShareIcon(String oxfInShareIcon) {
            OxfInShareIcon = oxfInShareIcon;
        }

        public String getOxfInH5Url() {
            return OxfInH5Url;
        }

        public void setOxfInH5Url(String oxfInH5Url) {
            OxfInH5Url = oxfInH5Url;
        }

        public String getOxfInShareTitle() {
            return OxfInShareTitle;
        }

        public void setOxfInShareTitle(String oxfInShareTitle) {
            OxfInShareTitle = oxfInShareTitle;
        }

        public String getOxfInShareContent() {
            return OxfInShareContent;
        }

        /**
         * Last of the fifteen Oxf setters. Like every setter in this bean, it stores the argument
         * as given, null included.
         */
        public void setOxfInShareContent(String oxfInShareContent) {
            OxfInShareContent = oxfInShareContent;
        }
    }
}
