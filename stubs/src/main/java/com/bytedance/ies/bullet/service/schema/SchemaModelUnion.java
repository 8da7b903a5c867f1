// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the param groups read from one schema: the
// container's, the page UI's, the kit's and any extra ones.
package com.bytedance.ies.bullet.service.schema;

import java.util.ArrayList;
import java.util.List;

public class SchemaModelUnion {
    private final ISchemaData schemaData;
    private ISchemaModel containerModel;
    private ISchemaModel uiModel;
    private ISchemaModel kitModel;
    private final List<ISchemaModel> extraModels = new ArrayList<>();

    public SchemaModelUnion(ISchemaData schemaData) {
        this.schemaData = schemaData;
    }

    public ISchemaData getSchemaData() {
        return schemaData;
    }

    public ISchemaModel getContainerModel() {
        return containerModel;
    }

    public void setContainerModel(ISchemaModel model) {
        this.containerModel = model;
    }

    public ISchemaModel getUiModel() {
        return uiModel;
    }

    public void setUiModel(ISchemaModel model) {
        this.uiModel = model;
    }

    public ISchemaModel getKitModel() {
        return kitModel;
    }

    public void setKitModel(ISchemaModel model) {
        this.kitModel = model;
    }

    public List<ISchemaModel> getExtraModels() {
        return extraModels;
    }

    /** The first model of the type among all groups, or null. */
    public <T> T modelOfType(Class<T> clazz) {
        for (ISchemaModel m : new ISchemaModel[]{containerModel, uiModel, kitModel}) {
            if (clazz.isInstance(m)) return clazz.cast(m);
        }
        for (ISchemaModel m : extraModels) {
            if (clazz.isInstance(m)) return clazz.cast(m);
        }
        return null;
    }
}
