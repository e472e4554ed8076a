/* Stand-in for the JPush SDK (not served): the result of a tag, alias or mobile-number operation. */
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private String alias;
    private Set<String> tags;
    private String checkTag;
    private boolean tagCheckStateResult;
    private boolean tagCheckOperator;
    private int errorCode;
    private int sequence;
    private String mobileNumber;

    public JPushMessage(int sequence, int errorCode, String alias, Set<String> tags, String checkTag,
                 boolean tagCheckStateResult, String mobileNumber) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
        this.tags = tags;
        this.checkTag = checkTag;
        this.tagCheckOperator = checkTag != null;
        this.tagCheckStateResult = tagCheckStateResult;
        this.mobileNumber = mobileNumber;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    public boolean isTagCheckOperator() {
        return tagCheckOperator;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', tags=" + tags + ", checkTag='" + checkTag + "', errorCode="
                + errorCode + ", tagCheckStateResult=" + tagCheckStateResult + ", sequence=" + sequence
                + ", mobileNumber='" + mobileNumber + "'}";
    }
}
