/*
 * Declares the one hook a host implements to put bottom bar content inside a container view.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.Keep
import com.bytedance.ies.android.rifle.schema.RifleSchemaParams
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion

/**
 * 底部空间容器内容提供者
 */
@Keep
abstract class AbsBottomBarContentProvider {
    /**
     * Receives both parsed parameter sets, so an implementation can choose content from either.
     */
    abstract fun addBottomBar(context: Context, container: ViewGroup, rifleParams: RifleSchemaParams, schemaModelUnion: SchemaModelUnion)
}
