// The host's part: a small launcher that plays the IDE. For each job it creates the project's own
// class as the IDE would, calls what the IDE calls with the input given, and prints the result.
package example

/** One job of the launcher: `./run.sh NAME [input...]`. */
class Job(val name: String, val usage: String, val run: (List<String>) -> Unit)

/** A group of jobs, one per part of the project; the launcher finds each group by class name, as the host finds plug-ins. */
interface JobGroup {
  val jobs: List<Job>
}

private val groups = listOf(
  "example.frontend.FrontendJobs",
  "example.graph.GraphJobs",
  "example.ruby.RubyJobs",
  "example.rubyide.RubyIdeJobs",
  "example.slim.SlimJobs",
  "example.coffee.CoffeeJobs",
  "example.rdserver.RdServerJobs",
  "example.rdserver.RdServer2Jobs",
  "example.rdserver.RdServerLuxJobs",
  "example.unattended.UnattendedJobs",
  "example.connection.ConnectionJobs",
  "example.cwm.CwmJobs",
  "example.thinclient.ThinClientJobs",
)

fun allJobs(): List<Job> = groups.mapNotNull { name ->
  try {
    Class.forName(name).getField("INSTANCE").get(null) as JobGroup
  }
  catch (e: ClassNotFoundException) {
    null
  }
}.flatMap { it.jobs }

fun main(args: Array<String>) {
  val jobs = allJobs()
  val job = args.firstOrNull()?.let { name -> jobs.firstOrNull { it.name == name } }
  if (job == null) {
    if (args.isNotEmpty()) System.err.println("Unknown job: ${args[0]}")
    println("Usage: ./run.sh JOB [input...]\nJobs:")
    jobs.forEach { println("  ${it.name.padEnd(28)} ${it.usage}") }
    if (args.isNotEmpty()) kotlin.system.exitProcess(2)
    return
  }
  job.run(args.drop(1))
}
