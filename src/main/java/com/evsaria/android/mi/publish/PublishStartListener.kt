/*
 * Member-less listener type that IPublishService.startAtAct takes as its callback.
 */
package com.evsaria.android.mi.publish

interface PublishStartListener
