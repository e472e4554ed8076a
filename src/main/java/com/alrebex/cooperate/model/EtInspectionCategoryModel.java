/*
 * Describes one tree node and is not mapped to any table. Its three annotated fields hold the node
 * id, the parent id and the label text. The three model references let a node carry whichever
 * EtZfbgcModel, EtFxgcModel or EtBylbModel data is attached to it. All of it can be passed through
 * Java serialization as one object.
 */
package com.alrebex.cooperate.model;

import com.alrebex.cooperate.widget.treeview.TreeNodeId;
import com.alrebex.cooperate.widget.treeview.TreeNodeLabel;
import com.alrebex.cooperate.widget.treeview.TreeNodePid;

import java.io.Serializable;

public class EtInspectionCategoryModel implements Serializable {

    /**
     * node id
     */
    @TreeNodeId
    private String _id;
    /**
     * parent id
     */
    @TreeNodePid
    private String parentId;
    /**
     * name
     */
    @TreeNodeLabel
    private String name;

    /**
     * Java serialization writes these referenced objects along with the node, so every one of the
     * three that is set is serialized together with it.
     */
    private EtZfbgcModel etZfbgcModel;
    private EtFxgcModel etFxgcModel;
    private EtBylbModel etBylbModel;

    public EtFxgcModel getEtFxgcModel() {
        return etFxgcModel;
    }

    public void setEtFxgcModel(EtFxgcModel etFxgcModel) {
        this.etFxgcModel = etFxgcModel;
    }

    public EtZfbgcModel getEtZfbgcModel() {
        return etZfbgcModel;
    }

    public void setEtZfbgcModel(EtZfbgcModel etZfbgcModel) {
        this.etZfbgcModel = etZfbgcModel;
    }

    public EtBylbModel getEtBylbModel() {
        return etBylbModel;
    }

    public void setEtBylbModel(EtBylbModel etBylbModel) {
        this.etBylbModel = etBylbModel;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
