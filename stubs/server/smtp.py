#!/usr/bin/env python3
"""Stand-in for the mail server that the app's feedback mail goes to (the "mail_server" and
"mail_port" of the configuration's RatingPopUpConfig, here localhost:2525): a plain SMTP receiver
that accepts every message (and any AUTH PLAIN or LOGIN) and keeps it: each message is printed,
with its envelope, to standard output (the log) and appended to --mbox when given.

    python3 stubs/server/smtp.py [--host 127.0.0.1] [--port 2525] [--mbox FILE]
"""
import argparse
import socketserver
import sys
import time


class Session(socketserver.StreamRequestHandler):

    def reply(self, line):
        self.wfile.write((line + '\r\n').encode())

    def handle(self):
        self.reply('220 localhost SMTP stand-in')
        sender, recipients = None, []
        while True:
            line = self.rfile.readline()
            if not line:
                return
            command = line.decode('utf-8', 'replace').rstrip('\r\n')
            verb = command[:4].upper()
            if verb in ('EHLO', 'HELO'):
                self.reply('250-localhost' if verb == 'EHLO' else '250 localhost')
                if verb == 'EHLO':
                    self.reply('250 AUTH PLAIN LOGIN')
            elif verb == 'AUTH':
                if command.upper().split()[1:2] == ['LOGIN']:
                    for prompt in ('VXNlcm5hbWU6', 'UGFzc3dvcmQ6'):    # "Username:", "Password:"
                        self.reply('334 ' + prompt)
                        self.rfile.readline()
                elif len(command.split()) < 3:
                    self.reply('334 ')
                    self.rfile.readline()
                self.reply('235 accepted')
            elif verb == 'MAIL':
                sender, recipients = command.split(':', 1)[1].strip(), []
                self.reply('250 OK')
            elif verb == 'RCPT':
                recipients.append(command.split(':', 1)[1].strip())
                self.reply('250 OK')
            elif verb == 'DATA':
                self.reply('354 end with <CRLF>.<CRLF>')
                lines = []
                while True:
                    data = self.rfile.readline()
                    if not data or data in (b'.\r\n', b'.\n'):
                        break
                    lines.append(data.decode('utf-8', 'replace').rstrip('\r\n'))
                self.server.keep(sender, recipients, [l[1:] if l.startswith('.') else l for l in lines])
                self.reply('250 OK kept')
            elif verb == 'QUIT':
                self.reply('221 bye')
                return
            else:   # RSET, NOOP and the rest
                self.reply('250 OK')


class Receiver(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True

    def __init__(self, address, mbox):
        super().__init__(address, Session)
        self.mbox = mbox

    def keep(self, sender, recipients, lines):
        text = 'From %s %s\n%s\n\n' % (sender.strip('<>') or '-', time.asctime(), '\n'.join(lines))
        print('MAIL FROM %s TO %s\n%s' % (sender, ', '.join(recipients), text), flush=True)
        if self.mbox:
            with open(self.mbox, 'a') as f:
                f.write(text)


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--host', default='127.0.0.1')
    parser.add_argument('--port', type=int, default=2525)
    parser.add_argument('--mbox')
    args = parser.parse_args()
    print('SMTP stand-in on %s:%d' % (args.host, args.port), flush=True)
    Receiver((args.host, args.port), args.mbox).serve_forever()


if __name__ == '__main__':
    sys.exit(main())
