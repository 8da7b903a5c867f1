/*
 * Declares FeedDependencies, a class with no body, properties or constructor parameters.
 */
package com.evsaria.superb.i_feedui.docker.depend

class FeedDependencies
