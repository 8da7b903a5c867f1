// Stand-in for the ad data SDK's creative component model (com.ss.android.mannor_data.model.styletemplatemodel.CreativeComponent):
// the "creative_component" block of a style template, kept as parsed; nothing reads its fields here.
package com.ss.android.mannor_data.model.styletemplatemodel

import java.io.Serializable

class CreativeComponent : Serializable
