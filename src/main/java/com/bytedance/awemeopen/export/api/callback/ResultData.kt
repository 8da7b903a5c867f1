/*
 * Empty interface that serves as the nullable argument type of CompletionListener.onComplete.
 */
package com.bytedance.awemeopen.export.api.callback

interface ResultData
