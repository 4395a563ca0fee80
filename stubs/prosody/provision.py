#!/usr/bin/env python3
# Local stand-in XMPP server for tests and local runs: provisioning helper called by start.sh.
# Reads the backend stand-in's seed (stubs/backend/seed.json) and the roster groups file
# (stubs/prosody/groups.txt, plus chat groups in the seed if it has any) and writes, under run/:
#   users.tsv               one "username<TAB>password" line per seed user with xmpp_username + xmpp_password
#   groups.generated.txt    mod_groups file (INI style, "[Group]" then "jid=Display name" lines)
#   data/<host>/roster/*.dat  persistent rosters: every seed user has every other seed user,
#                           subscription "both", with the display name (no group; groups come from mod_groups)
# Usage: provision.py SEED_JSON GROUPS_TXT RUN_DIR
import json
import os
import re
import sys
import time

DOMAIN = "localhost"  # the VirtualHost in prosody.cfg.lua
NAME_KEYS = ("name", "full_name", "fullname", "display_name")
GROUP_KEYS = ("xmpp_groups", "chat_groups", "roster_groups", "broadcast_groups")


def warn(msg):
    print("prosody stand-in: " + msg, file=sys.stderr)


def walk(node):
    """Yield every dict inside a JSON value (depth first, document order)."""
    if isinstance(node, dict):
        yield node
        for v in node.values():
            yield from walk(v)
    elif isinstance(node, list):
        for v in node:
            yield from walk(v)


def display_name(u, username):
    for k in NAME_KEYS:
        v = u.get(k)
        if isinstance(v, str) and v.strip():
            return v.strip()
    parts = [u.get(k) for k in ("first_name", "last_name")]
    parts = [p.strip() for p in parts if isinstance(p, str) and p.strip()]
    if parts:
        return " ".join(parts)
    v = u.get("user_name")
    return v.strip() if isinstance(v, str) and v.strip() else username


def lua_str(s):
    out = []
    for c in s:
        if c in '"\\':
            out.append("\\" + c)
        elif ord(c) < 32 or ord(c) == 127:
            out.append("\\%03d" % ord(c))
        else:
            out.append(c)
    return '"' + "".join(out) + '"'


def path_encode(s):
    # Prosody util.datamanager encode(): every non-alphanumeric byte -> %xx
    return "".join(c if re.match(r"[A-Za-z0-9]", c) else "".join("%%%02x" % b for b in c.encode("utf-8")) for c in s)


def main():
    seed_path, groups_path, run_dir = sys.argv[1:4]
    with open(seed_path, encoding="utf-8") as f:
        seed = json.load(f)

    # --- domain check (company.xmpp_server_name must be the VirtualHost) ---
    for d in walk(seed):
        v = d.get("xmpp_server_name")
        if isinstance(v, str) and v and v != DOMAIN:
            warn("seed has xmpp_server_name %r but this server only serves %r" % (v, DOMAIN))

    # --- users ---
    users = {}  # username -> (password, name, seed dict)
    candidates = seed["users"] if isinstance(seed, dict) and isinstance(seed.get("users"), list) else walk(seed)
    for d in candidates:
        if not isinstance(d, dict):
            continue
        un, pw = d.get("xmpp_username"), d.get("xmpp_password")
        if not (isinstance(un, str) and un and isinstance(pw, str) and pw):
            continue
        if un != un.lower():
            warn("xmpp_username %r is not lower-case; the JID will be %s@%s" % (un, un.lower(), DOMAIN))
        if not re.fullmatch(r"[A-Za-z0-9]+", pw):
            warn("xmpp_password of %r is not alphanumeric; the app sends every other character as '1'" % un)
        key = un.lower()
        if key not in users:
            users[key] = (pw, display_name(d, un), d)
    if not users:
        warn("no user with xmpp_username and xmpp_password in %s" % seed_path)

    # --- groups: groups.txt, then seed groups ---
    groups = {}  # name -> {username: None}
    order = []

    def add(group, member):
        member = member.strip()
        if not member:
            return
        local = member.split("@", 1)[0].lower()
        if "@" in member and member.split("@", 1)[1].lower() != DOMAIN:
            warn("group %r: %r is not on %s, skipped" % (group, member, DOMAIN))
            return
        if local not in users:
            warn("group %r: %r is not a seed user with an XMPP account, skipped" % (group, member))
            return
        if group not in groups:
            groups[group] = {}
            order.append(group)
        groups[group][local] = None

    if os.path.exists(groups_path):
        current = None
        with open(groups_path, encoding="utf-8") as f:
            for raw in f:
                line = raw.strip()
                if not line or line.startswith("#") or line.startswith(";"):
                    continue
                m = re.fullmatch(r"\[(.+)\]", line)
                if m:
                    current = m.group(1).strip()
                    if current not in groups:
                        groups[current] = {}
                        order.append(current)
                    continue
                if current is None:
                    warn("%s: %r is outside any [group], ignored" % (groups_path, line))
                    continue
                member = line.split("=", 1)[0].strip()
                if member == "*":  # every seed user
                    for un in users:
                        add(current, un)
                else:
                    add(current, member)

    for d in walk(seed):
        for k in GROUP_KEYS:
            v = d.get(k)
            if "xmpp_username" in d and isinstance(v, list):  # per-user list of group names
                for g in v:
                    name = g if isinstance(g, str) else (g.get("name") if isinstance(g, dict) else None)
                    if name:
                        add(name, d["xmpp_username"])
            elif isinstance(v, dict):  # {"Group": ["alice", ...]}
                for name, members in v.items():
                    for mb in members or []:
                        add(name, mb if isinstance(mb, str) else str(mb.get("xmpp_username", "")))
            elif isinstance(v, list):  # [{"name": "Group", "members": [...]}]
                for g in v:
                    if not isinstance(g, dict) or not g.get("name"):
                        continue
                    for mk in ("members", "users", "xmpp_usernames", "jids"):
                        for mb in g.get(mk) or []:
                            add(g["name"], mb if isinstance(mb, str) else str(mb.get("xmpp_username", "")))

    # --- write users.tsv ---
    os.makedirs(run_dir, exist_ok=True)
    with open(os.path.join(run_dir, "users.tsv"), "w", encoding="utf-8") as f:
        for un, (pw, _, _) in users.items():
            f.write("%s\t%s\n" % (un, pw))
    os.chmod(os.path.join(run_dir, "users.tsv"), 0o600)

    # --- write mod_groups file ---
    with open(os.path.join(run_dir, "groups.generated.txt"), "w", encoding="utf-8") as f:
        f.write("; generated by stubs/prosody/provision.py from groups.txt and the seed; do not edit\n")
        for g in order:
            if not groups[g]:
                continue
            f.write("[%s]\n" % g)
            for un in groups[g]:
                f.write("%s@%s=%s\n" % (un, DOMAIN, users[un][1].replace("\n", " ")))
            f.write("\n")

    # --- write persistent rosters (full mesh, no groups) ---
    # A fresh roster version on every provisioning, so that a client holding a cached roster
    # (XEP-0237) from an earlier run re-fetches it.
    version = int(time.time())
    roster_dir = os.path.join(run_dir, "data", path_encode(DOMAIN), "roster")
    os.makedirs(roster_dir, exist_ok=True)
    for un in users:
        lines = ["return {", "\t[false] = {", '\t\t["version"] = %d;' % version, '\t\t["pending"] = {};', "\t};"]
        for other, (_, name, _) in users.items():
            if other == un:
                continue
            lines += [
                "\t[%s] = {" % lua_str("%s@%s" % (other, DOMAIN)),
                '\t\t["subscription"] = "both";',
                '\t\t["name"] = %s;' % lua_str(name),
                '\t\t["groups"] = {};',
                "\t};",
            ]
        lines.append("};")
        with open(os.path.join(roster_dir, path_encode(un) + ".dat"), "w", encoding="utf-8") as f:
            f.write("\n".join(lines) + "\n")

    summary = ", ".join("%s(%s)" % (g.lstrip("+") + (" [public]" if g.startswith("+") else ""), " ".join(groups[g]))
                        for g in order if groups[g]) or "none"
    print("prosody stand-in: %d account(s): %s; roster groups: %s"
          % (len(users), " ".join("%s@%s" % (u, DOMAIN) for u in users), summary))


if __name__ == "__main__":
    main()
