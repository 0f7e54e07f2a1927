/*
 * Collects statistics for one transaction in two metrics registries and writes them as plain-text
 * tables in a debug log message. Callers clear both registries with transactionStart, add data
 * through logDuration, logCount, logGraphCall and logPelletStats, then call
 * logTransactionStatistics to render. Each duration goes into the timer registry twice: once as a
 * Timer and once as a sibling counter named with the ".durationTotal" suffix. TimerReporter joins
 * each name and its sibling into one row showing the name, the count and the total.
 * CounterReporter lists every non-zero counter from the counter registry.
 */
package com.er.platform.context;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Counting;
import com.codahale.metrics.MetricFilter;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Reporter;
import com.er.platform.core.Command;
import com.er.platform.core.CommandBuilder;
import com.er.platform.db.DbCommand;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.collect.Ordering;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import org.mindswap.pellet.utils.Timer;
import org.mindswap.pellet.utils.Timers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntrospectionManager {
	/**
	 * Renders the counters of one registry as a two-column table of name and count.
	 */
	private static final class CounterReporter implements Reporter {
		private final Builder builder;

		private static final class Builder {
			private final MetricRegistry metricRegistry;
			
			private Builder(Builder b){
				this.metricRegistry = b.metricRegistry;
			}

			private Builder(MetricRegistry metricRegistry) {
				this.metricRegistry = metricRegistry;
			}
			
			/**
			 * Hands the reporter a fresh copy of this builder, so the reporter does not hold the
			 * builder instance it was built from.
			 */
			public CounterReporter build(){
				return new CounterReporter(new Builder(this));
			}
		}
		public static Builder forRegistry(MetricRegistry metricRegistry) {
			return new Builder(metricRegistry);
		}

		private CounterReporter(Builder builder) {
			this.builder = builder;
		}

		public String toTable() {
			SortedMap<String, Counter> counters = builder.metricRegistry
					.getCounters();
			// Besides giving an empty table, this guard keeps the Ordering.max calls below from
			// running on an empty collection, which would throw NoSuchElementException.
			if (counters.isEmpty())
				return "";
			Iterable<String> metricKeys = Ordering.natural()
					.immutableSortedCopy(counters.keySet());
			int maxKeyLength = Ordering
					.natural()
					.max(FluentIterable.from(metricKeys).transform(length));
			// Column width is the digit count of the largest count, so a top count of 1234567
			// gives 7; the width never drops below 5, the length of "count".
			int maxWidthCount = Long
					.toString(
							Ordering
									.natural()
									.max(FluentIterable.from(counters.values())
											.transform(getCount))).length();
			final String countHeader = "count";
			int keyWidth = maxKeyLength;
			int counterWidth = Math.max(countHeader.length(), maxWidthCount);
			final String headerFormat = "%-" + keyWidth + "s | %"
					+ counterWidth + "s";
			// Both limit calls draw from this one endless "-" iterator. Key width 10 and counter
			// width 5 give 11 dashes, '+', then 6 dashes, so the '+' sits under the '|' of each
			// row.
			Iterator<String> dashs = Iterators.cycle("-");
			final String headerSep = Joiner.on('+').join(
					Joiner.on("").join(Iterators.limit(dashs, keyWidth + 1)),
					Joiner.on("").join(Iterators.limit(dashs, counterWidth + 1)));
			final String rowFormat = "%-" + keyWidth + "s | %"
					+ counterWidth + "d";
			StringBuilder sb = new StringBuilder();
			sb.append(String.format(headerFormat, "", ""))
					.append('\n').append(headerSep).append('\n');
			for (String metricKey : metricKeys) {
				Counter counter = counters.get(metricKey);
				long count = counter != null ? counter.getCount() : 0l;
				// Counters that were created but never raised above zero, such as by
				// logCount(name, 0), are left out of the table.
				if (count == 0l)
					continue;

				sb.append(String.format(rowFormat, metricKey, count)).append(
						'\n');
			}
			return sb.toString();
		}
	}
	/**
	 * Renders a three-column table of name, count and total duration. Each row merges a Timer or
	 * plain counter with its ".durationTotal" sibling counter from the same registry.
	 */
	private static final class TimerReporter implements Reporter {
		private final Builder builder;

		private static final class Builder {
			private final MetricRegistry metricRegistry;
			
			private Builder(Builder b){
				this.metricRegistry = b.metricRegistry;
			}

			private Builder(MetricRegistry metricRegistry) {
				this.metricRegistry = metricRegistry;
			}
			
			public TimerReporter build(){
				return new TimerReporter(new Builder(this));
			}
		}
		public static Builder forRegistry(MetricRegistry metricRegistry) {
			return new Builder(metricRegistry);
		}

	
		private TimerReporter(Builder builder) {
			this.builder = builder;
		}

		public String toTable() {
			SortedMap<String, com.codahale.metrics.Timer> timers = builder.metricRegistry
					.getTimers();
			SortedMap<String, Counter> counters = builder.metricRegistry
					.getCounters();
			// Returns an empty table when either map is empty, which also keeps every max call
			// below from running on an empty collection.
			if (timers.isEmpty() || counters.isEmpty())
				return "";
			// Row names are the timer names plus every counter name except the ".durationTotal"
			// totals, since those only fill the third column of their base name's row.
			Iterable<String> metricKeys = Ordering
					.natural()
					.immutableSortedCopy(
							Iterables
									.concat(
											timers.keySet(),
											FluentIterable
													.from(counters.keySet())
													.filter(
															Predicates
																	.not(endsWith(DURATION_TOTAL)))));
			int maxKeyLength = Ordering
					.natural()
					.max(FluentIterable.from(metricKeys).transform(length));
			int maxWidthCount = Long
					.toString(
							Ordering
									.natural()
									.max(FluentIterable.from(
											Iterables.concat(timers.values(),
													counters.values()))
											.transform(getCount))).length();
			int maxWidthDuration = Long.toString(
					Ordering.natural().max(
							FluentIterable.from(counters.values()).transform(
									getCount))).length();
			final String countHeader = "count";
			final String durationHeader = "ms (total)";
			int keyWidth = maxKeyLength;
			int counterWidth = Math.max(countHeader.length(), maxWidthCount);
			int durationWidth = Math.max(durationHeader.length(), maxWidthDuration);
			final String headerFormat = "%-" + keyWidth + "s | %"
					+ counterWidth + "s | %" + durationWidth + "s";
			Iterator<String> dashs = Iterators.cycle("-");
			final String headerSep = Joiner.on('+').join(
					Joiner.on("").join(Iterators.limit(dashs, keyWidth + 1)),
					Joiner.on("").join(Iterators.limit(dashs, counterWidth + 2)),
					Joiner.on("").join(Iterators.limit(dashs, durationWidth + 1)));
			final String rowFormat = "%-" + keyWidth + "s | %"
					+ counterWidth + "d | %" + durationWidth + "d";
			StringBuilder sb = new StringBuilder();
			sb.append(String.format(headerFormat, "", countHeader, durationHeader))
					.append('\n').append(headerSep).append('\n');
			for (String metricKey : metricKeys) {
				com.codahale.metrics.Timer timer = timers.get(metricKey);
				Counter counter = counters.get(metricKey);
				// After logDuration("q", 5) and logDuration("q", 7), timer "q" has count 2 and
				// counter "q.durationTotal" holds 12, so the row reads q | 2 | 12.
				Counter durationCounter = counters.get(metricKey + DURATION_TOTAL);
				// A name with no Timer, as logPelletStats creates, takes its count from the plain
				// counter of the same name.
				long count = timer != null ? timer.getCount()
						: counter != null ? counter.getCount() : 0l;
				long duration = durationCounter!=null?durationCounter.getCount():0l;
				
				if (count == 0l && duration == 0l)
					continue;

				sb.append(String.format(rowFormat, metricKey, count, duration)).append(
						'\n');
			}
			return sb.toString();
		}
	}

	/**
	 * Used only to find the widest row name when sizing the key column.
	 */
	private static final Function<String, Integer> length = new Function<String, Integer>() {
		@Override
		public Integer apply(String input) {
			return input.length();
		}
	};
	/**
	 * Reads the count of a Counter or Timer, used to size the count and duration columns.
	 */
	private static final Function<Counting, Long> getCount = new Function<Counting, Long>() {
		@Override
		public Long apply(Counting input) {
			return input.getCount();
		}
	};

	/**
	 * Used to keep duration-total counters out of the row names of the timer table.
	 */
	private static final Predicate<String> endsWith(final String suffix) {
		return new Predicate<String>() {

			@Override
			public boolean apply(String input) {
				return input.endsWith(suffix);
			}
		};
	}

	private static final Logger LOGGER = LoggerFactory
			.getLogger(IntrospectionManager.class);

	/**
	 * Feeds CounterReporter, which shows only counts.
	 */
	private final MetricRegistry txCounterReg = new MetricRegistry();
	/**
	 * Holds Timers together with their count and duration-total counters, and feeds TimerReporter.
	 */
	private final MetricRegistry txTimerReg = new MetricRegistry();
	
	// Suffix of the counters that sum up the durations logged under a name
	private static final String DURATION_TOTAL = ".durationTotal"; 

	public void logCount(String name, long value) {
		// Repeated calls with one name add to the same counter, so logCount("x", 2) followed by
		// logCount("x", 3) shows 5.
		txCounterReg.counter(name).inc(value);
	}
	
	
	
	public void logDuration(Command<?> cmd, long durationInMillis) {
		String name = cmd.getClass().getName();
		logDuration(name, durationInMillis);
	}

	public void logDuration(CommandBuilder<?> cmdBuilder, long durationInMillis) {
		String name = cmdBuilder.getClass().getName();
		logDuration(name, durationInMillis);
	}

	public void logDuration(DbCommand<?> cmd, long durationInMillis) {
		String name = cmd.getClass().getName();
		logDuration(name, durationInMillis);
	}

	/**
	 * The Timer counts the calls, and the sibling counter sums the milliseconds that TimerReporter
	 * prints as the total.
	 */
	public void logDuration(String name, long durationInMillis) {
		txTimerReg.timer(name).update(durationInMillis, TimeUnit.MILLISECONDS);
		txTimerReg.counter(name+DURATION_TOTAL).inc(durationInMillis);
	}

	public void logGraphCall(String opName) {
		txCounterReg.counter(opName).inc();
	}

	/**
	 * Copies each reasoner timer except the main one into plain counters, "pellet.<name>" for the
	 * count and "pellet.<name>.durationTotal" for the total. They then appear as rows of the timer
	 * table.
	 */
	public void logPelletStats(Timers pelletTimers) {
		for (Timer pt : FluentIterable.from(pelletTimers.getTimers()).filter(
				Predicates.not(Predicates.equalTo(pelletTimers.mainTimer)))) {
			String name = "pellet." + pt.getName();
			txTimerReg.counter(name).inc(pt.getCount());
			txTimerReg.counter(name+DURATION_TOTAL).inc(pt.getTotal());
		}
	}

	public void logTransactionStatistics(Logger logger, String message) {
		// Returns early so the tables are only built when the debug line will actually be written.
		if (!logger.isDebugEnabled())
			return;
		String timerTable = TimerReporter.forRegistry(txTimerReg).build().toTable();
		String counterTable = CounterReporter.forRegistry(txCounterReg).build().toTable();
		// The message runs straight into the timer table, with the counter table on the line after
		// it.
		logger.debug("{}{}\n{}", message, timerTable, counterTable);
	}

	public void logTransactionStatistics(String message) {
		logTransactionStatistics(LOGGER, message);
	}

	/**
	 * Does nothing; the collected statistics stay until the next transactionStart.
	 */
	public void transactionEnd() {
		
	}

	public void transactionStart() {
		// Clears every metric so the next report covers only the transaction now starting.
		txTimerReg.removeMatching(MetricFilter.ALL);
		txCounterReg.removeMatching(MetricFilter.ALL);
	}
}
