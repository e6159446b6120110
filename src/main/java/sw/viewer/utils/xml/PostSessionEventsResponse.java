/*
 * Plain mutable holder for three flags, three long values and five strings, each with an unchecked
 * getter and setter. The XML adapter creates it with the no-argument constructor and fills it
 * through the setters, so any field whose element is missing keeps the constructor's value.
 */
package sw.viewer.utils.xml;

public class PostSessionEventsResponse {
    /**
     * Set to -1 in the constructor, unlike the other two long fields, which start at 0.
     */
    private long closePopupTimeout;
    private String closePopupUrl;
    /**
     * Not assigned in the constructor, so it starts at Java's default of 0, as does
     * nullEventCycles.
     */
    private long eventListSendInterval;
    private String failurelink;
    private String failuremessage;
    private String failuretitle;
    private boolean disconnect;
    private long nullEventCycles;
    private boolean result;
    private String sessionDisconnectMsg;
    private boolean sendNetworkStats;

    /**
     * Gives every string field a non-null start value and sets the flags to false explicitly.
     * These are the values a parsed object keeps for any element the XML leaves out.
     */
    public PostSessionEventsResponse() {
        this.result = false;
        this.failuretitle = "";
        this.failurelink = "";
        this.failuremessage = "";
        this.disconnect = false;
        this.closePopupUrl = "";
        this.sessionDisconnectMsg = "";
        this.sendNetworkStats = false;
        this.closePopupTimeout = -1;
    }

    public long getClosePopupTimeout() {
        return this.closePopupTimeout;
    }

    public String getClosePopupUrl() {
        return this.closePopupUrl;
    }

    public long getEventListSendInterval() {
        return this.eventListSendInterval;
    }

    public String getFailurelink() {
        return this.failurelink;
    }

    public String getFailuremessage() {
        return this.failuremessage;
    }

    public String getFailuretitle() {
        return this.failuretitle;
    }

    public long getNullEventCycles() {
        return this.nullEventCycles;
    }

    public boolean getResult() {
        return this.result;
    }

    public String getSessionDisconnectMsg() {
        return this.sessionDisconnectMsg;
    }

    public boolean isDisconnect() {
        return this.disconnect;
    }

    public boolean isSendNetworkStats() {
        return this.sendNetworkStats;
    }

    public void setClosePopupTimeout(long closePopupTimeout) {
        this.closePopupTimeout = closePopupTimeout;
    }

    /**
     * Accepts null without a check; a null string makes the XML adapter leave its element out when
     * writing.
     */
    public void setClosePopupUrl(String closePopupUrl) {
        this.closePopupUrl = closePopupUrl;
    }

    public void setDisconnect(boolean disconnect) {
        this.disconnect = disconnect;
    }

    public void setEventListSendInterval(long eventListSendInterval) {
        this.eventListSendInterval = eventListSendInterval;
    }

    public void setFailurelink(String failurelink) {
        this.failurelink = failurelink;
    }

    public void setFailuremessage(String failuremessage) {
        this.failuremessage = failuremessage;
    }

    public void setFailuretitle(String failuretitle) {
        this.failuretitle = failuretitle;
    }

    public void setNullEventCycles(long nullEventCycles) {
        this.nullEventCycles = nullEventCycles;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSendNetworkStats(boolean sendNetworkStats) {
        this.sendNetworkStats = sendNetworkStats;
    }

    public void setSessionDisconnectMsg(String sessionDisconnectMsg) {
        this.sessionDisconnectMsg = sessionDisconnectMsg;
    }
}
