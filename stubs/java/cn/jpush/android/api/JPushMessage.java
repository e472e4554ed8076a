/* Stand-in for the JPush SDK (not served): the result of a tag, alias or mobile-number operation. */
package cn.jpush.android.api;

import java.util.Set;

/**
 * This stub has no getters, unlike the SDK class, which offers getAlias, getTags, getErrorCode and
 * getSequence.
 */
public class JPushMessage {
    private final String alias;
    private final Set<String> tags;
    private final String checkTag;
    private final boolean tagCheckStateResult;
    private final int errorCode;
    private final int sequence;
    private final String mobileNumber;

    public JPushMessage(int sequence, int errorCode, String alias, Set<String> tags, String checkTag,
                        boolean tagCheckStateResult, String mobileNumber) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
        this.tags = tags;
        this.checkTag = checkTag;
        this.tagCheckStateResult = tagCheckStateResult;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', tags=" + tags + ", checkTag='" + checkTag + "', errorCode="
                + errorCode + ", tagCheckStateResult=" + tagCheckStateResult + ", sequence=" + sequence
                + ", mobileNumber='" + mobileNumber + "'}";
    }
}
