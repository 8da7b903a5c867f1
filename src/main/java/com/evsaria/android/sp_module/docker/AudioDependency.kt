/*
 * Marker subtype of Dependency with no members, usable as a DockerRegistry key.
 */
package com.evsaria.android.sp_module.docker

interface AudioDependency : Dependency
