#!/usr/bin/env bash
# Starts the host launcher: ./run.sh JOB [input...]; ./run.sh alone lists the jobs.
set -e
cd "$(dirname "$0")"
export JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)
stamp=target/.built
if [ ! -f "$stamp" ] || [ -n "$(find pom.xml stubs example src -newer "$stamp" -type f 2>/dev/null | head -n 1)" ]; then
  mvn -B -q package -DskipTests > target-build.log 2>&1 || { cat target-build.log >&2; exit 1; }
  rm -f target-build.log; touch "$stamp"
fi
flags=$(sed -n 's:.*<jvm.flags>\(.*\)</jvm.flags>.*:\1:p' pom.xml)
[ -n "$DISPLAY" ] || flags="$flags -Djava.awt.headless=${HEADLESS:-true}"
exec "$JAVA_HOME/bin/java" $flags -cp "target/classes:$(cat target/classpath.txt)" example.LauncherKt "$@"
