/*
 * Declares ReservedDependency, an IDockerDependency subtype that adds no members.
 */
package com.evsaria.superb.i_feedui.docker.depend

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface ReservedDependency : IDockerDependency
