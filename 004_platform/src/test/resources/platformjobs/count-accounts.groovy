// A platform task: counts the accounts through the platform's command executor
import com.er.platform.core.Command
import com.er.platform.vocabulary.Application

def accounts = commandExecutor.executeQuery({ ctx -> ctx.commandFactory().datasetSize().type(Application.Account).execute() } as Command,
        queryParamBuilderFactory.get().attribution().build())
com.er.platform.spring.PlatformJobsTest.taskRuns.add(accounts)
