#!/bin/bash
# Startet MeltaLin gegen die Platine aus stubs/ (Stand-in, siehe README):
# socat verbindet zwei Pseudo-Terminals, stubs/BoardStub.java antwortet am einen Ende,
# MeltaLin (Arbeitsverzeichnis data/) oeffnet das andere.
cd "$(dirname "$0")"
[ -f target/meltalin.jar ] || mvn -B -q package -DskipTests || exit 1
socat pty,raw,echo=0,link=/tmp/ttyBoard pty,raw,echo=0,link=/tmp/ttyMeltalin &
SOCAT=$!
while [ ! -e /tmp/ttyBoard ]; do sleep 0.1; done
java stubs/BoardStub.java /tmp/ttyBoard data > /tmp/board.log 2>&1 &
BOARD=$!
until grep -q listening /tmp/board.log 2>/dev/null; do sleep 0.2; done
(cd data && java -Dgnu.io.rxtx.SerialPorts=/tmp/ttyMeltalin -jar ../target/meltalin.jar "$@")
kill $BOARD $SOCAT 2>/dev/null
