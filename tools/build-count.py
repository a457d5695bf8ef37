#!/usr/bin/env python3
"""Prints how many of the first commit's Java and Kotlin files are in the build: those not on
build/excluded-sources.txt (a piece such as A.2.java merged into A and deleted counts as in)."""
import subprocess
first = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()[-1]
files = [f for f in subprocess.run(["git", "ls-tree", "-r", "--name-only", first], capture_output=True, text=True).stdout.split("\n")
         if f.startswith("src/main/java/") and f.endswith((".java", ".kt"))]
excluded = {l.strip() for l in open("build/excluded-sources.txt") if l.strip() and not l.startswith("#")}
out = [f for f in files if f[len("src/main/java/"):] in excluded]
print(f"first commit's files in the build: {len(files) - len(out)} of {len(files)}")
