/*
 * Empty share callback interface; implementers override no methods.
 */
package com.bytedance.awemeopen.bizmodels.share

interface ShareCallback {

}
