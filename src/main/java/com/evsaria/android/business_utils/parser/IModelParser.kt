package com.evsaria.android.business_utils.parser

import com.evsaria.android.business_utils.network.ModelResult

/** Turns a response body into a ModelResult; used by NetworkSender. */
interface IModelParser<T> {
    fun parseString(response: String): ModelResult<T>
}
