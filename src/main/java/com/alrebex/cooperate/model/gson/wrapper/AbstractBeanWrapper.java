package com.alrebex.cooperate.model.gson.wrapper;

import java.io.Serializable;

/**
 * Holds one server bean (the entity) together with the state that a list screen keeps beside it.
 */
public abstract class AbstractBeanWrapper<Entity> implements Serializable {

    private Entity entity;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }
}
