#!/usr/bin/env python3
"""Prints 'N passed, N failed, N skipped' from surefire's XML reports."""
import glob, xml.etree.ElementTree as ET
tests = failed = skipped = 0
for f in glob.glob("target/surefire-reports/TEST-*.xml"):
    r = ET.parse(f).getroot()
    tests += int(r.get("tests", 0))
    failed += int(r.get("failures", 0)) + int(r.get("errors", 0))
    skipped += int(r.get("skipped", 0))
print(f"{tests - failed - skipped} passed, {failed} failed, {skipped} skipped")
