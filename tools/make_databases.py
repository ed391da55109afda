#!/usr/bin/env python3
"""Build the game's two asset databases from Princeton WordNet 3.0.

Reads the WordNet dictionary files (Debian package wordnet-base, default
/usr/share/wordnet) and writes, relative to the current directory:
  src/main/assets/android_puzzles3.db  table android_puzzles (37004 puzzles)
  src/main/assets/android_defs3.db     table android_defs (word -> definition)

Words are WordNet lemmas of 3 to 7 letters written in lowercase a-z only.
Levels: Basic = lemmas with a tagged sense (tagsense_cnt > 0 in index.*),
Advanced = Basic plus lemmas with 2 or more senses, Expert = all lemmas.
Usage: python3 tools/make_databases.py [wordnet_dir]
"""
import itertools
import os
import random
import re
import sqlite3
import sys

WN = sys.argv[1] if len(sys.argv) > 1 else "/usr/share/wordnet"
OUT = "src/main/assets"
POS = ["noun", "verb", "adj", "adv"]
# (level, letters, rows) in the id order the game expects
GROUPS = [(1, 5, 1381), (1, 6, 3710), (1, 7, 3542),
          (2, 5, 2130), (2, 6, 4920), (2, 7, 4626),
          (3, 5, 4609), (3, 6, 6175), (3, 7, 5911)]
MAX_WORDS, MAX_PER_LENGTH, MAX_BONUS = 30, 16, 54
WORD = re.compile(r"^[a-z]{3,7}$")

# data.*: gloss per synset offset, and the lowercase word forms actually used
glosses, lowercase_forms = {}, {}
for pos in POS:
    with open(os.path.join(WN, "data." + pos)) as f:
        for line in f:
            if line.startswith("  "):
                continue
            fields, gloss = line.split(" | ", 1)
            fields = fields.split()
            gloss = gloss.split('; "')[0].strip()
            glosses[(pos, fields[0])] = gloss
            for i in range(int(fields[3], 16)):
                word = re.sub(r"\(.*\)$", "", fields[4 + 2 * i])
                if WORD.match(word):
                    lowercase_forms.setdefault(word, set()).add((pos, fields[0]))

# index.*: senses, tagged senses and synset offsets per lemma and part of speech
senses, tagged, entries = {}, {}, {}
for pos in POS:
    with open(os.path.join(WN, "index." + pos)) as f:
        for line in f:
            fields = line.split()
            word = fields[0]
            if line.startswith("  ") or word not in lowercase_forms:
                continue
            synset_cnt, p_cnt = int(fields[2]), int(fields[3])
            tag_cnt = int(fields[5 + p_cnt])
            senses[word] = senses.get(word, 0) + synset_cnt
            tagged[word] = tagged.get(word, 0) + tag_cnt
            entries.setdefault(word, []).append((tag_cnt, pos, fields[6 + p_cnt:]))

expert = set(entries)
basic = {w for w in expert if tagged[w] > 0}
advanced = basic | {w for w in expert if senses[w] >= 2}
LEVELS = {1: basic, 2: advanced, 3: expert}


def definition(word):
    # part of speech with the most tagged senses (ties: noun, verb, adj, adv);
    # its first sense whose synset spells the word in lowercase
    tag_cnt, pos, offsets = max(entries[word], key=lambda e: (e[0], -POS.index(e[1])))
    for offset in offsets:
        if (pos, offset) in lowercase_forms[word]:
            return glosses[(pos, offset)]
    return glosses[(pos, offsets[0])]


def by_letters(words):
    table = {}
    for w in words:
        table.setdefault("".join(sorted(w)), []).append(w)
    return table


def buildable(letters, table, shortest):
    found = set()
    for size in range(shortest, len(letters) + 1):
        for combo in set(itertools.combinations(letters, size)):
            found.update(table.get("".join(combo), []))
    return sorted(found, key=lambda w: (len(w), w))


expert_table = by_letters(expert)
rows = []
for level, n, count in GROUPS:
    table = by_letters(LEVELS[level])
    shortest = 4 if n == 7 else 3
    puzzles = []
    for letters in sorted(k for k in table if len(k) == n):
        words = buildable(letters, table, shortest)
        per_length = [sum(len(w) == k for w in words) for k in range(3, 8)]
        if len(words) > MAX_WORDS or max(per_length) > MAX_PER_LENGTH:
            continue
        bonus = []
        if level < 3:
            bonus = [w for w in buildable(letters, expert_table, shortest)
                     if w not in LEVELS[level]][:MAX_BONUS]
        puzzles.append((letters, level, n, "~".join(words), len(words), *per_length,
                        "~".join(bonus), len(bonus), "N"))
    if not puzzles:
        sys.exit("no puzzle fits level %d with %d letters" % (level, n))
    random.Random(level * 10 + n).shuffle(puzzles)
    print("level %d, %d letters: %d distinct puzzles for %d ids"
          % (level, n, len(puzzles), count))
    rows += [puzzles[i % len(puzzles)] for i in range(count)]


def new_database(name):
    path = os.path.join(OUT, name)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES (?)", ("en_US",))
    db.execute("PRAGMA user_version = 1")
    return db


os.makedirs(OUT, exist_ok=True)
db = new_database("android_puzzles3.db")
db.execute("CREATE TABLE android_puzzles (_id INTEGER PRIMARY KEY, Letters TEXT, "
           "Level INTEGER, Num_Letters INTEGER, Puzzle TEXT, Num_Words INTEGER, "
           "Words_Three INTEGER, Words_Four INTEGER, Words_Five INTEGER, "
           "Words_Six INTEGER, Words_Seven INTEGER, Expuzzle TEXT, "
           "Num_Exwords INTEGER, Is_New TEXT)")
db.executemany("INSERT INTO android_puzzles VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
               [(i, *row) for i, row in enumerate(rows, 1)])
db.commit()
db.execute("VACUUM")
db.close()

db = new_database("android_defs3.db")
db.execute("CREATE TABLE android_defs (_id TEXT PRIMARY KEY, Def TEXT)")
db.executemany("INSERT INTO android_defs VALUES (?,?)",
               [(w, definition(w)) for w in sorted(expert)])
db.commit()
db.execute("VACUUM")
db.close()
print("basic %d, advanced %d, expert %d words" % (len(basic), len(advanced), len(expert)))
