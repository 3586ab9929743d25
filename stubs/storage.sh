#!/bin/sh
# Device stand-in: small tmpfs file systems, mounted as root, stand for the phone's own storage
# and for USB sticks (a stick's mount point has "usb" in its path). ExternalStorageStatus and
# SDcardCotrol read the real /proc/mounts, so each storage must be a real mount point.
#   storage.sh mount DIR [SIZE_KB]   mounts an empty storage of SIZE_KB (default 4096) on DIR
#   storage.sh umount DIR            unmounts DIR, if mounted (lazily: a search still walking it
#                                    does not keep it mounted)
set -e
case "$1" in
mount)
	mkdir -p "$2"
	if mountpoint -q "$2"; then umount -l "$2"; fi
	mount -t tmpfs -o size="${3:-4096}k" tmpfs "$2" ;;
umount)
	if mountpoint -q "$2"; then umount -l "$2"; fi ;;
*)
	echo "usage: $0 mount DIR [SIZE_KB] | umount DIR" >&2
	exit 2 ;;
esac
