package com.evsaria.superb.dockerbase.init

/**
 * What the app hands the docker base when it starts (the shell's DockerBaseCallback). No docker code
 * in the tree asks it for anything yet, so it declares no members.
 */
interface IDockerBaseCallback
