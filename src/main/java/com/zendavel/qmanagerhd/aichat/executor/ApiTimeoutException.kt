/*
 * Exception signalling an API call timeout, with a fixed message.
 */
package com.zendavel.qmanagerhd.aichat.executor

class ApiTimeoutException() : Exception("API call timed out")
