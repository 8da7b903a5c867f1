// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.ILynxTemplateDataStringProvider): the initial data string of a Lynx template.
package com.bytedance.ies.android.rifle.initializer.depend.business

interface ILynxTemplateDataStringProvider {
    fun provideTemplateData(): String? = null
}
