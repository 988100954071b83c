#!/usr/bin/env bash
# Starts the program: the backend stand-in as its own process, then the app in Robolectric (Start).
# Arguments go to Maven, e.g. -Dinput="GuideFlyActivity:click=*".
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile
java -cp target/test-classes com.zenroro.backend.Backend &
BACKEND=$!
trap 'kill $BACKEND' EXIT
sleep 2
mvn -B -q surefire:test -Dtest=Start "$@"
