#!/usr/bin/env bash
# Builds, starts the ad server stand-in on localhost:8765, then the MIDlet in MicroEmulator's
# window with the emulator JAD (stubs/EnjoyFishing.jad), which points Ad-Server-URL at it.
set -e
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
java -cp "$CP" adserver.AdServer 8765 &
trap 'kill $!' EXIT
java -cp "$CP" org.microemu.app.Main --appclassloader system com.sensiblemobiles.efishing.EnjoyFishingMidlet \
	--propertiesjad stubs/EnjoyFishing.jad
