<?xml version="1.0" encoding="UTF-8"?>
<!-- Renders a DMTFCR change request document as plain HTML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>
	<xsl:param name="org"/>
	<xsl:param name="confidential"/>

	<xsl:template match="/DMTFCR">
		<html>
			<head><title>Change Request <xsl:value-of select="CR/@NUMBER"/></title></head>
			<body>
				<xsl:if test="string($confidential) = 'true'">
					<p><xsl:value-of select="$org"/> Confidential</p>
				</xsl:if>
				<h1>Change Request <xsl:value-of select="CR/@NUMBER"/></h1>
				<table border="1">
					<tr><td>Errata</td><td><xsl:value-of select="CR/@ERRATA"/></td></tr>
					<tr><td>Date Originated</td><td><xsl:value-of select="CR/@DATE_ORIGINATED"/></td></tr>
					<tr><td>Date Modified</td><td><xsl:value-of select="CR/@DATE_MODIFIED"/></td></tr>
					<tr><td>Author</td><td><xsl:value-of select="AUTHOR/@NAME"/> (<xsl:value-of select="AUTHOR/@EMAIL"/>)</td></tr>
					<tr><td>Alliance</td><td><xsl:value-of select="ALLIANCE/@ORGANIZATION"/>: <xsl:value-of select="ALLIANCE/DATA"/></td></tr>
				</table>
				<h2>Description</h2><pre><xsl:value-of select="DESCRIPTION"/></pre>
				<h2>Dependencies</h2><pre><xsl:value-of select="DEPENDENCIES"/></pre>
				<h2>Background</h2><pre><xsl:value-of select="BACKGROUND"/></pre>
				<h2>Requested Change</h2><pre><xsl:value-of select="REQUESTEDCHANGE"/></pre>
				<xsl:apply-templates select="SCHEMA|DSPREQUEST|SPECIFICATION"/>
				<h2>Discussion Points</h2>
				<table border="1">
					<tr><th>Submitter</th><th>Organization</th><th>Version</th><th>Comment</th><th>Resolution</th><th>Resolution Comment</th></tr>
					<xsl:for-each select="DISCUSSION_POINTS/*">
						<tr><td><xsl:value-of select="@SUBMITTER"/></td><td><xsl:value-of select="@ORG"/></td>
							<td><xsl:value-of select="@VERSION"/></td><td><xsl:value-of select="COMMENT"/></td>
							<td><xsl:value-of select="@RESOLUTION"/></td><td><xsl:value-of select="RESOLUTIONCOMMENT"/></td></tr>
					</xsl:for-each>
				</table>
				<h2>Change History</h2>
				<table border="1">
					<tr><th>Version</th><th>Date</th><th>Description</th></tr>
					<xsl:for-each select="CHANGE_HISTORY/CH_ENTRY">
						<tr><td><xsl:value-of select="@VERSION"/></td><td><xsl:value-of select="@DATE"/></td><td><xsl:value-of select="@DESCRIPTION"/></td></tr>
					</xsl:for-each>
				</table>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="SCHEMA">
		<h2>Schema <xsl:value-of select="@NAME"/>&#160;<xsl:value-of select="@VERSION"/> (<xsl:value-of select="@MODEL"/>, <xsl:value-of select="@STATUS"/>): <xsl:value-of select="@FILENAME"/></h2>
		<pre><xsl:for-each select="MOF/*">
			<xsl:choose>
				<xsl:when test="name() = 'ADD'"><b><xsl:value-of select="."/></b></xsl:when>
				<xsl:when test="name() = 'DEL'"><strike><xsl:value-of select="."/></strike></xsl:when>
				<xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
			</xsl:choose>
		</xsl:for-each></pre>
	</xsl:template>

	<xsl:template match="DSPREQUEST">
		<h2>DSP Request</h2>
		<table border="1">
			<tr><td>Sub-Committee</td><td><xsl:value-of select="@SC"/></td></tr>
			<tr><td>Working Group</td><td><xsl:value-of select="@WG"/></td></tr>
			<tr><td>INCITS</td><td><xsl:value-of select="@INCITS"/></td></tr>
			<tr><td>Fast Track</td><td><xsl:value-of select="@FASTTRACK"/></td></tr>
			<tr><td>Document</td><td><xsl:value-of select="DOCUMENT/@NAME"/> (<xsl:value-of select="DOCUMENT/@ORGANIZATION"/>)</td></tr>
			<tr><td>Transfer</td><td><xsl:value-of select="DOCUMENT/@TRANSFER"/></td></tr>
			<tr><td>WIP</td><td><xsl:value-of select="DOCUMENT/@WIP"/></td></tr>
			<tr><td>PUG Version</td><td><xsl:value-of select="DOCUMENT/@PUGVERSION"/></td></tr>
		</table>
		<pre><xsl:value-of select="DESCRIPTION"/></pre>
	</xsl:template>

	<xsl:template match="SPECIFICATION">
		<h2>Specification <xsl:value-of select="@NAME"/>&#160;<xsl:value-of select="@VERSION"/> (<xsl:value-of select="@STATUS"/>): <xsl:value-of select="@FILENAME"/></h2>
		<ul>
			<xsl:for-each select="SUPPORTFILE"><li><xsl:value-of select="@FILENAME"/></li></xsl:for-each>
		</ul>
	</xsl:template>
</xsl:stylesheet>
