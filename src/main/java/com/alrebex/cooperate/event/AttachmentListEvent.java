/*
 * Event carrying CommonFilesBean data plus four separately set lists of image paths, names and
 * file beans, with code 99011 declared alongside. Each setter keeps the passed list object itself
 * rather than a copy, so later changes by the sender show through the getters. Every list stays
 * null until its setter runs, and nothing keeps the lists the same length.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.util.List;

public class AttachmentListEvent extends BaseEvent<CommonFilesBean> {
    public static final int EVENT_CODE_99011 = 99011;

    List<String> paths;//图片路径list(本地图片用)
    List<CommonFilesBean> fileList;//图片路径list(网络图片用)
    List<String> names;//图片名list
    List<CommonFilesBean> files;//图片路径list

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public List<CommonFilesBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<CommonFilesBean> fileList) {
        this.fileList = fileList;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public List<CommonFilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<CommonFilesBean> files) {
        this.files = files;
    }
}
