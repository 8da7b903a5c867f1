package com.evsaria.android.shell.docker

import com.evsaria.superb.dockerbase.init.IDockerBaseCallback

/** The shell's side of the docker base (init_dockerbase task); the docker base asks nothing of it yet. */
class DockerBaseCallback : IDockerBaseCallback
