// Stand-in for the rd library's ILoggerFactory (com.jetbrains.rd.util): the factory of the protocol's loggers, set through Statics.
package com.jetbrains.rd.util

interface ILoggerFactory
