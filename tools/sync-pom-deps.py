#!/usr/bin/env python3
"""Rewrites the block between the DEPS markers of pom.xml from build/aar-deps.txt."""
import re, sys, os
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
rows = []
for line in open(os.path.join(root, "build/aar-deps.txt")):
    line = line.split("#")[0].strip()
    if not line:
        continue
    g, a, v, t = line.split(":")
    type_line = "" if t == "jar" else f"<type>{t}</type>"
    rows.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{type_line}"
                f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
pom = open(os.path.join(root, "pom.xml")).read()
new = re.sub(r"(<!-- DEPS -->\n).*?(\s*<!-- /DEPS -->)", lambda m: m.group(1) + "\n".join(rows) + m.group(2), pom, flags=re.S)
open(os.path.join(root, "pom.xml"), "w").write(new)
