// Stand-in for the Forest resource SDK (com.bytedance.forest.model.ForestEnvData): the test environment (BOE or PPE)
// and its lane name that Forest's requests go to.
package com.bytedance.forest.model

enum class ForestEnvType { BOE, PPE }

data class ForestEnvData(val type: ForestEnvType, val envName: String)
