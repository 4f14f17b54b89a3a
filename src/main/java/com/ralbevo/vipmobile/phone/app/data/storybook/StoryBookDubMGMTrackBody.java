/*
 * Plain bean with eight fields: client and event identifiers, brand and subject ids, a fromwhere
 * string, and the source type, resource type and name. It has only the implicit no-argument
 * constructor, so its strings start as null and its ints as 0 until their setters run. No setter
 * checks its value.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook;

public class StoryBookDubMGMTrackBody {
    private String clientSn;
    private String eventId;
    private int brandId;
    private int subjectId;
    private String fromwhere;
    private int sourceType;
    /**
     * An int like sourceType, so a value that was never set reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int sourceResourceType;
    private String sourceName;

    public String getClientSn() {
        return clientSn;
    }

    public void setClientSn(String clientSn) {
        this.clientSn = clientSn;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getFromwhere() {
        return fromwhere;
    }

    public void setFromwhere(String fromwhere) {
        this.fromwhere = fromwhere;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceResourceType() {
        return sourceResourceType;
    }

    public void setSourceResourceType(int sourceResourceType) {
        this.sourceResourceType = sourceResourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
