# Sourced by the build scripts: a JDK of version 21 or newer (Robolectric runs SDK 35 on it).
for d in /usr/lib/jvm/temurin-*-jdk-* /usr/lib/jvm/java-2[1-9]-openjdk-*; do
  if [ -x "$d/bin/javac" ]; then export JAVA_HOME=$d; break; fi
done
export PATH="$JAVA_HOME/bin:$PATH"
