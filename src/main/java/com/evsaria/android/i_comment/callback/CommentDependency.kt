/*
 * Dependency type with no members beyond what IDockerDependency declares.
 */
package com.evsaria.android.i_comment.callback

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface CommentDependency : IDockerDependency
