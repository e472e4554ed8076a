package com.alrebex.cooperate.ui.qualitycheck.model;

import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;

import java.io.Serializable;

/**
 * Server reply for one uploaded attachment (id, url), linked to the attachment it came from.
 */
public class UploadAttachReturnInfo implements Serializable {
    private String id;
    private String url;
    private transient AttachmentInfo originalObj;

    public String getId() { return id; }
    public String getUrl() { return url; }
    public AttachmentInfo getOriginalObj() { return originalObj; }
    public void setOriginalObj(AttachmentInfo originalObj) { this.originalObj = originalObj; }
}
