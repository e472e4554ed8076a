/*
 * Mutable request body with three string fields: an id plus a contract id and name. Each is set
 * through its own setter, and any field left unset stays null.
 */
package com.alrebex.cooperate.model.gson.request;

import java.io.Serializable;

public class RelatedContractMatRequest implements Serializable {
    private String id;
    private String contractId;
    private String contractName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getContractId() { return contractId; }
    public void setContractId(String contractId) { this.contractId = contractId; }
    public String getContractName() { return contractName; }
    public void setContractName(String contractName) { this.contractName = contractName; }
}
