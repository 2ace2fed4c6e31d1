#!/usr/bin/env python3
"""Stand-in for the app's server, which can't be had here. Answers the app's two calls,
GET /getAllUser?userid=..&app_id=.. and GET /getAdminInfo?app_id=.., from a JSON data file that it
reads on each request (so an edited balance shows on the next call); what it doesn't find gets 404.
Prints the port it listens on. Usage: server.py [port (0: any free one)] [data file]"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, urlparse

DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), 'data.json')
TABLES = {'/getAllUser': ('users', ('userid', 'app_id')), '/getAdminInfo': ('admins', ('app_id',))}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = dict(parse_qsl(url.query))
        table, keys = TABLES.get(url.path, (None, ()))
        with open(DATA) as f:
            rows = json.load(f).get(table, [])
        found = [row for row in rows if all(row.get(k) == query.get(k) for k in keys)]
        if not keys or not found:
            self.send_error(404)
            return
        body = json.dumps(found[0]).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


server = HTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
print(server.server_port, flush=True)
server.serve_forever()
