package com.ss.android.mannor_data.model.styletemplatemodel

import java.io.Serializable

/**
 * A component's decoded data model (ComponentData.getDecodedDataModel parses into one).
 */
interface IData : Serializable
