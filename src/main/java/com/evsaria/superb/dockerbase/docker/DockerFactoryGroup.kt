package com.evsaria.superb.dockerbase.docker

/**
 * 多个ViewFactor组成的工厂
 */
interface DockerFactoryGroup : DockerFactory2 {

}
