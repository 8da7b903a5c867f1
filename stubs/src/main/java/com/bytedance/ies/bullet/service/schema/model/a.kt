// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet.service.schema.model.a): the open base of a
// Lynx kit's schema params, which ad params extend (reading their own keys after the base's in initWithData).
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.sdk.param.IntegerParam

open class a : KitSchemaModel() {
    /** "rifle_times": how many times the Lynx page was opened in Rifle (0 when absent). */
    var rifleTimes: IntegerParam = IntegerParam(0)

    override fun initWithData(schemaData: ISchemaData) {
        super.initWithData(schemaData)
        rifleTimes = IntegerParam(schemaData, "rifle_times", 0)
    }
}
