package com.evsaria.superb.dockerbase.misc

/**
 * Marker for a service a list host hands to its dockers; DockerContext keeps them by interface
 * (addDockerDependency / getDockerDependency).
 */
interface IDockerDependency
