/*
 * Interface with no members that only extends IDockerDependency for detail code.
 */
package com.evsaria.android.i_detail.depend

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface IDetailDockerDependency: IDockerDependency
