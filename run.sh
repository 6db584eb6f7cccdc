#!/usr/bin/env bash
# Builds everything and starts the stand-in Forge server (the runner) with the mod, in ./run.
# The runner reads its console from standard input (see README.md).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q package -DskipTests >&2
mkdir -p run
cd run
exec java -cp "../mod/target/classes:$(cat ../mod/target/runner.classpath)" net.minecraftforge.runner.Runner "$@"
