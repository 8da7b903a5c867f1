/*
 * Marks a DockerDataFactory2 built from several factories; adds no members.
 */
package com.evsaria.superb.dockerbase.dockerData

interface DockerDataFactoryGroup : DockerDataFactory2 {

}
