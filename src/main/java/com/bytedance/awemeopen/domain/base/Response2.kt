/*
 * Empty interface that serves as the argument type of the response callback.
 */
package com.bytedance.awemeopen.domain.base

interface Response2{
}
