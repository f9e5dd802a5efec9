# Prints "type name value" for every `int` constant of an R.java (aapt's or hand-written).
# usage: awk -f r-constants.awk R.java
/^[ \t]*(public |private |protected )?(static )?(final )?class [A-Za-z0-9_]+[ \t]*\{/ {
  s = $0; sub(/.*class /, "", s); sub(/[ \t]*\{.*/, "", s); type = s
}
/static (final )?int [A-Za-z0-9_]+ *= *[-0-9xXa-fA-F]+ *;/ {
  s = $0; sub(/.*static (final )?int /, "", s); sub(/;.*/, "", s); gsub(/[ \t]/, "", s)
  n = index(s, "="); print type, substr(s, 1, n - 1), substr(s, n + 1)
}
