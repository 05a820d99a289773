// Stand-in for OpenInstall's Error.
package com.fm.openinstall.model;

public class Error {
}
