#!/usr/bin/env bash
# Weaves the aophelper aspects (@SingleClick, @SingleItemClick, ...) into the Kotlin classes only, then writes
# the woven classes over their copies in target/classes. The Java sources carry their advice calls written out.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aspects $t/woven; mkdir -p $t/aspects/com/melrira $t/woven
cp -r $t/classes/com/melrira/aophelper $t/aspects/com/melrira/
java -cp "$1" org.aspectj.tools.ajc.Main -1.8 -nowarn -Xlint:ignore -inpath $t/kotlin-classes -aspectpath $t/aspects \
  -cp "$t/classes:$(cat $t/classpath.txt)" -d $t/woven
cp -r $t/woven/. $t/classes/
