/*
 * Pairs an entity with its parent's data. fillParentData stores the parent data first and then
 * calls the subclass hook, so the hook can already read that data through getParentData().
 */
package com.alrebex.cooperate.model.gson.wrapper;

/**
 * 泛化实体对象及其父级关联数据的包装器。
 *
 * @param <Entity>     接口实体类型
 * @param <ParentData> 父级的关联数据类型
 */
public abstract class AbstractBeanParentWrapper<Entity, ParentData> {

    private Entity entity;
    private ParentData parentData;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public void setParentData(ParentData parentData) {
        this.parentData = parentData;
    }

    public ParentData getParentData() {
        return parentData;
    }

    public void fillParentData(ParentData parentData) {
        this.parentData = parentData;
        dofillParentData(parentData);
    }

    public abstract void dofillParentData(ParentData parentData);
}
